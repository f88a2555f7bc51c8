/*
 * Draws a PAG particle animation over a themed frame. On each drawn frame it hands the action's
 * texture id to a flipped particle renderer. On a layout change it loads the holiday animation
 * from the resource directory the first time, then resizes the renderer. On destruction it
 * releases the renderer after the superclass.
 */
package app.theme.holiday

import ads2.AppConfig
import app.theme.ActionRegistry
import app.theme.PagParticleRenderer
import com.prisario.mediasdk.module.opengl.filter.AFilter
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle

class HolidayParticleFilter : ActionRegistry.ActionClassProvider() {

    private val requiredClasses = listOf<Class<HolidayRenderer>>(HolidayRenderer::class.java)

    private val particleFilter = PagParticleRenderer(width, height).apply {
        setFlipped(true)
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
        // Throws ClassCastException if the action is not an AFilter.
        particleFilter.bindTexture((action as AFilter).textureId)
    }

    override fun getFilterClasses(): List<Class<HolidayRenderer>> {
        return requiredClasses
    }

    override fun updateLayout(x: Int, y: Int, width: Int, height: Int, count: Int, offset: Int) {
        super.updateLayout(x, y, width, height, count, offset)
        if (particleFilter.particle == null) {
            particleFilter.particle = PAGNoBgParticle(true, AppConfig.resourceDir + "/holiday31.pag")
        }
        particleFilter.resize(x, y, width, height, count, offset)
    }

    override fun onDestroy() {
        super.onDestroy()
        particleFilter.onDestroy()
    }
}
