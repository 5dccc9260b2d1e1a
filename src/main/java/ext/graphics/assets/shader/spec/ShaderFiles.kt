package ext.graphics.assets.shader.spec

import java.io.File

/**
 * A filter's shader description file in its folder, with the key it is encrypted with.
 */
class ShaderFiles(val folder: String, val file: File, val key: String?) {

    object ShaderLoader {
        @JvmStatic
        fun load(folder: String?, name: String, key: String?): ShaderFiles =
            ShaderFiles(folder.orEmpty(), File(folder.orEmpty(), name), key)
    }
}
