/*
 * Builds a GLES20 program: compileProgram compiles both shaders through compileShader, links them
 * and frees the shader objects, returning 0 on any failure.
 */
package app.filter.core.util

import android.opengl.GLES20

/**
 * Compiles and links GLES20 shader programs. A program that fails to compile or link is deleted
 * and 0 is returned in its place.
 */
object ShaderCompiler {

    /**
     * Takes the fragment source first, then the vertex source.
     */
    fun compileProgram(fragmentSource: String, vertexSource: String): Int {
        val vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        // If one shader compiled it is still deleted; GL ignores deleting shader 0.
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            return 0
        }
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
        // Shaders attached to the program are only flagged for deletion and are freed with the
        // program.
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }

    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        // Deleting the shader on failure leaves nothing behind for it.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }
}
