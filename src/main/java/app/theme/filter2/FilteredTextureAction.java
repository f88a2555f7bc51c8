/*
 * Lays an AnimatedFilter over the flip-rotate texture action and feeds it the media item's first
 * list of dynamic frames. The filter and its frame list are built together on the first bindItem.
 * The filter is drawn after the parent's texture on every draw and rescaled when the size changes.
 * Both are dropped together in onDestroy, after which the next bindItem builds them again.
 */
package app.theme.filter2;

import android.annotation.SuppressLint;

import app.theme.flip.FlipRotateAction;
import app.theme.item.ActionItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;

public class FilteredTextureAction extends FlipRotateAction {
    ArrayList<ActionItem> textures = null;
    AnimatedFilter filter = null;
    @Override
    @SuppressLint("ResourceType")
    public void bindItem(GlRenderer renderer, MediaItem dynamicItem , int entity) {
        super.bindItem(renderer, dynamicItem, entity);
        // textures also serves as the already-bound flag: later bindItem calls reuse the existing
        // filter and only run the parent's binding.
        if(textures == null){
            filter = new AnimatedFilter(); //初始化一个动态滤镜
            filter.onCreate();
            if(textures == null){
                textures = new ArrayList<>();
                // Only element 0 of getDynamicMitmaps() is read, so the item must hold at least
                // one list; addAll puts the entries into a new list object of this action's own.
                textures.addAll(dynamicItem.getDynamicMitmaps().get(0)); //初始化数据，直接拿素材的数据
            }
            filter.setItems(textures); //传入相关设置到滤镜，滤镜将直接根据数据进行拷贝
            //根据比例进行adjust调整
            if(wholeWidth < wholeHeight){
                filter.adjustScaling(wholeWidth, wholeHeight ,
                        AnimateInfo.ORIENTATION.BOTTOM, 0 ,2);
            }else if(wholeHeight < wholeWidth){
                filter.adjustScaling(wholeWidth, wholeHeight ,
                        AnimateInfo.ORIENTATION.BOTTOM, 0 ,2);
            }else {
                filter.adjustScaling(wholeWidth, wholeHeight ,
                        AnimateInfo.ORIENTATION.BOTTOM, 0 ,4);
            }
        }
    }

    @Override
    public void draw(int mTextureId) {
        super.draw(mTextureId);
        if(filter != null) {
            filter.draw();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(filter != null ){
            filter.onDestroy();
            // The list is cleared under the filter check because bindItem sets both fields
            // together.
            textures.clear();
            textures = null;
            filter = null;
        }
    }

    @Override
    public void onSizeChanged(int x, int y, int screenWidth, int screenHeight, int left, int top) {
        super.onSizeChanged(x, y, screenWidth, screenHeight, left, top);
        if(filter != null ){
            //根据比例进行adjust调整
            if(screenWidth < screenHeight){
                filter.adjustScaling(screenWidth, screenHeight ,
                        AnimateInfo.ORIENTATION.BOTTOM, 0 ,2);
            }else if(screenHeight < screenWidth){
                filter.adjustScaling(screenWidth, screenHeight ,
                        AnimateInfo.ORIENTATION.BOTTOM, 0 ,2);
            }else {
                filter.adjustScaling(screenWidth, screenHeight ,
                        AnimateInfo.ORIENTATION.BOTTOM, 0 ,4);
            }
        }
    }
}
