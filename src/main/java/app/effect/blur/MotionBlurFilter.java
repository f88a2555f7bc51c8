/*
 * Builds the animation segments and the fragment shader for a directional motion-blur slide theme.
 * createSegments picks one of twelve patterns from the theme index modulo getCycleLength and
 * returns an ordered list of actions. Several patterns end with a plain MoveAction so that their
 * durations add up to the segment length d. The blur patterns carry a range and an angle through
 * BlurAction, which the shader reads as the uniforms range and angle. getFragmentShader registers
 * this object as the UniformBinder; bindUniformLocations looks the uniforms up in the linked
 * program, and applyUniforms writes each action's values into them.
 */
package app.effect.blur;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory;
import com.prisario.mediasdk.module.opengl.theme.action.FrameValueProvider;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseCurve;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ValueCurve;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.TimeRange;

import java.util.ArrayList;
import java.util.Arrays;

import app.theme.ThemeBase;
import app.theme.UniformBinder;
import config.AppConfig;

public class MotionBlurFilter extends ThemeBase implements UniformBinder {

    /**
     * Locations of the range and angle uniforms, filled by bindUniformLocations; both stay 0 until
     * it runs.
     */
    private int rangeLocation, angleLocation;

    /**
     * easeLeft and easeRight differ only in the sign of the last argument to EaseCurve.ease, and
     * that sign is the only difference between blur patterns 1 and 2.
     */
    private static float easeLeft(float t){
        return EaseCurve.ease(t, 0.6f, -1);
    }

    private static float easeRight(float t){
        return EaseCurve.ease(t, 0.6f, 1);
    }

    /**
     * Rotation curve for pattern 7.
     */
    private static float easeBounce(float t){
        return EaseCurve.bounce(t, 5, 1);
    }

    /**
     * Vertical curve for pattern 8.
     */
    private static float easeNegative(float t){
        return EaseCurve.ease(t, 1f, -1);
    }

    @Override
    protected int getCycleLength() {
        // Number of patterns in createSegments; theme indices wrap at this value, so index 14
        // selects pattern 2.
        return 12;
    }

    /**
     * Builds the actions for one segment of length d, in the same units as transitionDuration. A
     * negative themeIndex leaves a negative remainder that matches no case, so the list comes back
     * empty.
     */
    @Override
    protected ArrayList<ThemeAction> createSegments(int themeIndex, long d) {
        ThemeAction action;
        ArrayList<ThemeAction> info = new ArrayList<>();
        // This shared field is reset on every call because patterns 0 and 6 overwrite it; without
        // the reset a later pattern would inherit 800 or 1200.
        transitionDuration = 600;
        switch (themeIndex%getCycleLength()){
            case 0:
                // longer transition, otherwise the same as cases 3 and 9
                transitionDuration = 800;
            case 3:
            case 9:
                info.addAll(ActionFactory.standardActions(transitionDuration, d, width, height));
                break;
            case 1:
                //到左侧模糊
                action = new MoveAction(transitionDuration, width, height, true).rangeAction(new BlurAction(5)).range(10, 0).useXCurve(true).xCurve(new ValueCurve(t -> easeLeft(t))).build();
                info.add(action);
                // The plain MoveAction holds for the rest of the segment: with d = 2000 the blur
                // runs 600 and the hold runs 1400. When d is at most the transition length, only
                // the blur action is added.
                if(d>transitionDuration){
                    action = new MoveAction((int) (d-transitionDuration), width, height, true).build();
                    info.add(action);
                };
                break;
            case 2:
                // 右侧模糊
                action = new MoveAction(transitionDuration, width, height, true).rangeAction(new BlurAction(5)).range(10, 0).useXCurve(true).xCurve(new ValueCurve(t -> easeRight(t))).build();
                info.add(action);

                if(d>transitionDuration){
                    action = new MoveAction((int) (d-transitionDuration), width, height, true).build();
                    info.add(action);
                }
                break;
            case 4:
            case 10:
            case 11:
                info.addAll(ActionFactory.alternateActions(transitionDuration, d, width, height));
                break;
            case 5: {
                // Pattern 5 takes 70% of 600, a 420 swing, fade and scale action, and then always
                // adds a second action of d minus 420.
                info.add(new MoveAction((int) (transitionDuration*0.7), width, height, true).scaleAction(new SwingAction()).fade(1, 0, false).scale(1, 1.5f).build());
                info.add(new MoveAction((int) (d-transitionDuration*0.7), width, height, true).build());
            }
                break;
            case 6: {
                // Pattern 6 splits 1200 into 60% and 40%: a 720 swing-and-scale action with an x
                // curve, then a 480 rotation about Z, followed by a hold of d minus 1200.
                transitionDuration = 1200;
                info.add(new MoveAction((int) (transitionDuration*0.6f), width, height, true).useXCurve(true).scaleAction(new SwingAction()).scale(1.3f, 1f).xCurve(new FrameValueProvider() {
                    @Override
                    public float[] getValues(float t, float prev, float next) {
                        // one value per frame
                        int len = (int) Math.ceil(t*AppConfig.frameRate/1000f);
                        float[] values = new float[len];
                        for(int i=0; i<values.length; i++){
                            // Treats t as milliseconds. Index i from 0 to len-1 maps to inputs 0.1
                            // through 0.5. For example, t = 720 at a frame rate of 30 gives len =
                            // ceil(21.6) = 22 steps of 0.4/21.
                            values[i] = EaseCurve.easeRange((1.0f*i/(len-1))*0.4f+0.1f, 0.1f, 1f);
                        }
                        LogUtils.log("", Arrays.toString(values));
                        return values;
                    }
                }).build());
                info.add(new MoveAction((int) (transitionDuration*0.4f), width, height, true).rotationCurve(new FrameValueProvider() {
                    @Override
                    public float[] getValues(float t, float prev, float next) {
                        int len = (int) Math.ceil(t*AppConfig.frameRate/1000f);
                        float[] values = new float[len];
                        for(int i=0; i<values.length; i++){
                            // Uses the same frame count, but the inputs run from 0.6 to 1.0 and
                            // each eased value is scaled by 0.8 to give the rotation about Z.
                            values[i] = EaseCurve.easeUnit((1.0f*i/(len-1))*0.4f+0.6f)*0.8f;
                        }
                        LogUtils.log("", Arrays.toString(values));
                        return values;
                    }
                }).rotationAxis(AnimateInfo.ROTATION.Z_ANXIS).build());
                if(d>transitionDuration){
                    info.add(new MoveAction((int) (d-transitionDuration), width, height, true).build());
                }
                break;
            }
            case 7: {
                // 弹跳切换
                info.add(new MoveAction(transitionDuration, width, height, true)
                        .rotationAxis(AnimateInfo.ROTATION.Z_ANXIS)
                        .scaleAction(new SwingAction())
                        .scale(1.7f, 1f)
                        .rotationCurve(new ValueCurve(t -> easeBounce(t))).build());

                if(d>transitionDuration){
                    info.add(new MoveAction((int) (d-transitionDuration), width, height, true).build());
                }
                break;
            }
            case 8: {
                // Angle gets 90 and 90, so the blur direction stays at 90 degrees. In the shader
                // that makes dx 0, so samples fall only along y while range is driven from 10 to
                // 0.
                info.add(new MoveAction(transitionDuration, width, height, true).rotationAxis(AnimateInfo.ROTATION.Z_ANXIS)
                        .useYCurve(true).yCurve(new ValueCurve(t -> easeNegative(t))).rangeAction(new BlurAction(5)).range(10, 0).angleAction(new BlurAction(5)).angle(90, 90).build());
                if(d>transitionDuration){
                    info.add(new MoveAction((int) (d-transitionDuration), width, height, true).build());
                }
            }
            break;
        }

        return info;
    }

    @Override
    protected TimeRange createMaterial(int theme) {
        return null;
    }

    @Override
    protected boolean isRealtime() {
        return true;
    }

    @Override
    protected void onSegmentPrepared(int index, WidgetTimeline timeline) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected String getFragmentShader() {
        // Registers this object as the UniformBinder each time the shader source is requested.
        setUniformBinder(this);
        return mShader;
    }

    /**
     * When blurType is 2, the shader averages 21 samples on the line toward the centre, with
     * offsets scaled by radioStrength and weights percent minus percent squared (0 at both ends,
     * 0.25 at the midpoint), and forces alpha to 1. Otherwise a range of 0 copies the texel, and a
     * positive range samples at plus and minus j times 0.01 along the angle for j = 1 to range,
     * then divides by range times 2. With range 10 and angle 90, 20 samples reach plus or minus
     * 0.1 in y.
     */
    private final String mShader =
            "" +
                    "  #define PITwo 6.28318530718//2pi\n" +
                    "    #define PI 3.141592653589793\n" +
                    "    precision mediump float;\n" +
                    "    varying vec2 textureCoordinate;\n" +
                    "    varying float vAlpha;\n" +
                    "    uniform sampler2D vTexture;\n" +
                    "    uniform float range;   //0-10 半径\n" +
                    "    uniform float angle;//0-180 角度\n" +
                    "\tuniform int blurType;\n" +
                    "\tuniform float radioStrength;\n" +
                    "    void main(){ \n" +
                    "    float rad=PI/180.0*angle;\n" +
                    // 放射状
                    "\tif(blurType==2){\n" +
                    "\t  vec2 center = vec2(.5, .5);\n" +
                    "\t  vec3 color = vec3(0.0);\n" +
                    "\t  float total = 0.0;\n" +
                    "\t  vec2 toCenter = center - textureCoordinate;\n" +
                    "\t  for (float t = 0.0; t <= 20.0; t++) {\n" +
                    "\t   float percent = (t) / 20.0;\n" +
                    "\t   float weight = 1.0 * (percent - percent * percent);\n" +
                    "\t   color += texture2D(vTexture, textureCoordinate + toCenter * percent * radioStrength).rgb * weight;\n" +
                    "\t   total += weight;\n" +
                    "\t  }\n" +
                    "\t  gl_FragColor = vec4(color / total, 1.0);\n" +
                    "\t  return;\n" +
                    "\t };\n" +
                    "    if(range==0.0){\n" +
                    "    gl_FragColor=texture2D(vTexture, textureCoordinate);\n" +
                    "    return;   \n" +
                    "\t}\n" +
                    "    vec4 clraverge=vec4(0.0);\n" +
                    "    float samplerPre=1.0;\n" +
                    "    for(float j = 1.0; j <= range; j+=samplerPre){\n" +
                    "        float dx=0.01*cos(rad);\n" +
                    "        float dy=0.01*sin(rad);\n" +
                    "        vec2 samplerTexCoord = vec2(textureCoordinate.x+j*dx, textureCoordinate.y+j*dy);\n" +
                    "        vec2 samplerTexCoord1= vec2(textureCoordinate.x-j*dx, textureCoordinate.y-j*dy);\n" +
                    "        vec4 tc= texture2D(vTexture, samplerTexCoord);\n" +
                    "        vec4 tc1= texture2D(vTexture, samplerTexCoord1);\n" +
                    "        clraverge+=tc;\n" +
                    "        clraverge+=tc1;\n" +
                    "    }\n" +
                    "    clraverge/=(range*2.0/samplerPre);\n" +
                    "    gl_FragColor=clraverge;\n" +
                    "\t}";



    @Override
    public void applyUniforms(ThemeAction action) {
        // Range is truncated to a whole number before upload, so the shader's loop count matches
        // its divisor: 7.8 becomes 7.0, giving 14 samples divided by 14.
        GLES20.glUniform1f(rangeLocation, (int) action.getRange());
        GLES20.glUniform1f(angleLocation, action.getAngle());
    }

    @Override
    public void bindUniformLocations(int programHandle) {
        // Must run on the linked program before applyUniforms. A name that isn't found returns -1,
        // and GLES20 uniform calls ignore that location.
        rangeLocation = GLES20.glGetUniformLocation(programHandle, "range");
        angleLocation = GLES20.glGetUniformLocation(programHandle, "angle");
    }
}
