/*
 * Keeps two process-wide maps: GL program ids per shader object, and the uniform-typed fields
 * found by reflection per class. bindUniforms compiles a shader's sources the first time that
 * object is seen and caches the id. It then sets every UniformBinding field declared by the given
 * class to its location in that program. useProgram and deleteProgram look the id up, and
 * deleteProgram also forgets it. Both maps are plain LinkedHashMaps with no locking, keyed by the
 * objects' equals and hashCode.
 */
package app.gl.uniform;

import android.opengl.GLES20;

import app.filter.core.util.ShaderCompiler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

public final class ProgramRegistry {
    /**
     * Field lists per class; no shown code removes entries.
     */
    public static final Map<Class<?>,List<Field>> uniformFields = new LinkedHashMap<>();
    /**
     * Program id per shader object; the entry holds 0 if compilation returned 0.
     */
    public static final Map<ShaderProgram, Integer> programIds = new LinkedHashMap<>();
    /**
     * 生成program并且处理uniforms
     */
    public static final <T extends ShaderProgram> int linkProgram(@NotNull T shader) {
        // Uses the shader's runtime class, so fields declared only in superclasses are not
        // scanned.
        return bindUniforms(shader, (KClass<T>) Reflection.getOrCreateKotlinClass(shader.getClass()));
    }

    /*删除program*/
    public static final void deleteProgram(@NotNull ShaderProgram shader) {
        Intrinsics.checkNotNullParameter(shader, "receiver$0");
        // A shader that was never registered, or was already deleted, is ignored.
        Integer remove = programIds.remove(shader);
        if (remove != null){
            GLES20.glDeleteProgram(remove);
        }
    }
    /*使用program*/
    public static final void useProgram(@NotNull ShaderProgram shader) {
        Intrinsics.checkNotNullParameter(shader, "receiver$0");
        // An unknown shader leaves the current GL program unchanged.
        Integer value = programIds.get(shader);
        if (value != null){
            GLES20.glUseProgram(value);
        }
    }

    public static final <T extends ShaderProgram> int bindUniforms(@NotNull T shader, @NotNull KClass<T> clazz) {
        Intrinsics.checkNotNullParameter(shader, "receiver$0");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Integer programId = programIds.get(shader);
        // Only the first call per shader compiles; later calls reuse the cached id and only rebind
        // locations. Returning 0 for a null source caches nothing, so a later call tries again.
        if (programId == null) {
            String fragment = ((ShaderProgram)shader).getFragmentShader();
            if (fragment == null) {
                return 0;
            }
            String vertex = ((ShaderProgram)shader).getVertexShader();
            if (vertex == null) {
                return 0;
            }
            programId = ShaderCompiler.INSTANCE.compileProgram(fragment,vertex);
            programIds.put(shader, programId);
        }
        // A cached id of 0 skips field binding and is returned as is, so a failed compile is not
        // retried.
        if(programId!=0){
            List<Field> messages = uniformFields.get(JvmClassMappingKt.getJavaClass(clazz));
            if (messages == null) {
                Field[] declaredFields = JvmClassMappingKt.getJavaClass(clazz)
                        .getDeclaredFields();
                Intrinsics.checkNotNullExpressionValue(declaredFields, "clazz.java.declaredFields");
                List<Field> result = new ArrayList<>();
                for (final Field it : declaredFields) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // Keeps fields whose declared type is UniformBinding or a subtype, static
                    // fields included.
                    if (UniformBinding.class.isAssignableFrom(it.getType())) {
                        result.add(it);
                    }
                }
                uniformFields.put(JvmClassMappingKt.getJavaClass(clazz), messages = result);
            }
            for(final Field it:messages){
                // Needed to read private fields.
                it.setAccessible(true);
                Object obj;
                try {
                    obj = it.get(shader);
                } catch (IllegalAccessException e) {
                    // Rethrows the checked exception unchanged, without wrapping it.
                    throw ProgramRegistry.<RuntimeException>sneakyThrow(e);
                }
                UniformBinding uniform = null;
                // Fields holding null are skipped.
                if((obj=obj instanceof UniformBinding?obj:null)!=null){
                    uniform = (UniformBinding) obj;
                }
                if(uniform!=null){
                    uniform.bindLocation(programId);
                }
            }
        }
        // Returns the program id, or 0 when a source was null or the cached id is 0.
        return programId;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased, so the original throwable propagates; the return type only lets
        // callers write throw.
        throw (E) thrown;
    }
}
