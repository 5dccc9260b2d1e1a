package vendor.render.shader.core.loader

import com.by.butter.camera.ButterApplication
import java.io.IOException

/**
 * Reads the shader sources the app ships under assets/shaders once, so the renderers find them
 * by file name.
 */
object ShaderLoader {
    private const val SHADER_FOLDER = "shaders"

    val shaders = mutableMapOf<String, String>()

    fun load() {
        val assets = ButterApplication.getInstance().assets
        val names = try {
            assets.list(SHADER_FOLDER).orEmpty()
        } catch (e: IOException) {
            emptyArray<String>()
        }
        for (name in names) {
            shaders[name] = assets.open("$SHADER_FOLDER/$name").bufferedReader().use { it.readText() }
        }
    }
}
