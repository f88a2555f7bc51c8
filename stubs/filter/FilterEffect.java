// Stand-in for the GPU image filter library's effect type (filter.FilterEffect), which no registry
// serves: an effect with an intensity from 0 to 100 that turns a bitmap into a filtered copy on the CPU.
package filter;

import android.graphics.Bitmap;

public interface FilterEffect {
    int getIntensity();

    void setIntensity(int intensity);

    Bitmap apply(Bitmap source);
}
