/*
 * Provides five bitmap themes for a 9:16 overlay, chosen in turn by index modulo themeCount. Each
 * theme loads one to three images whose paths end in the inherited tag, and it loads them again on
 * every call. getPreloadCount reports the same five.
 */
package app.theme7;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.pag.theme.BaseOverlay;

import com.prisario.mediasdk.common.utils.BitmapLoader;

import ads2.AppConfig;

public class BabySevenThemeEffect extends BaseOverlay {

    /**
     * The cycle length for get916Bitmaps. It has to equal the number of switch cases, or some
     * indexes would get an empty list.
     */
    private final int themeCount = 5;

    @Override
    public int getPreloadCount() {
        // Matches themeCount, so preloading covers each theme once.
        return 5;
    }

    @Override
    public List<Bitmap> get916Bitmaps(int index) {
        List<Bitmap> bitmapList = new ArrayList<>();
        // For example, index 7 gives 7 % 5 = 2, which loads the three theme3 images. The themes
        // return 3, 1, 3, 2 and 2 bitmaps in order. A negative index gives a negative remainder in
        // Java, matches no case and returns an empty list.
        switch (index % themeCount) {
            case 0:
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme1_1" + tag));
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme1_2" + tag));
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme1_3" + tag));
                break;
            case 1:
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme2_1" + tag));
                break;
            case 2:
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme3_1" + tag));
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme3_2" + tag));
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme3_3" + tag));
                break;
            case 3:
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme4_1" + tag));
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme4_2" + tag));
                break;
            case 4:
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme5_1" + tag));
                bitmapList.add(BitmapLoader.load(AppConfig.rootPath + "/baby_seven_theme5_2" + tag));
                break;
        }
        return bitmapList;
    }
}
