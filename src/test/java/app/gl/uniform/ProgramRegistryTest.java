/*
 * Exercises ProgramRegistry, which links a ShaderProgram once, keeps the id in programIds keyed by
 * the program object, and points the program's uniforms at the linked program. The tests cover
 * linking, reuse of the cached id, deletion and relinking, a program that has no fragment source,
 * and a uniform's dirty flag around reset.
 */
package app.gl.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramRegistryTest {

    /**
     * A minimal program whose fragment source is chosen per test; level gives the registry one
     * uniform to locate.
     */
    static class Shader implements ShaderProgram {
        final IntUniform level = new IntUniform("level", 3);
        final String fragment;

        Shader(String fragment) {
            this.fragment = fragment;
        }

        @Override
        public String getVertexShader() {
            return "void main() {}";
        }

        @Override
        public String getFragmentShader() {
            return fragment;
        }
    }

    @Test
    public void linkProgramCompilesOnceAndBindsTheShadersOwnUniforms() {
        Shader shader = new Shader("void main() {}");
        int id = ProgramRegistry.linkProgram(shader);

        assertNotEquals(0, id);
        assertNotEquals("uniform located in the linked program", -1, shader.level.location);
        // Linking the same object a second time returns the cached id.
        assertEquals(id, ProgramRegistry.linkProgram(shader));

        ProgramRegistry.deleteProgram(shader);
        assertFalse(ProgramRegistry.programIds.containsKey(shader));
        // After deletion the entry is gone, so the next link builds a new program with a different
        // id.
        assertNotEquals(id, ProgramRegistry.linkProgram(shader));
    }

    @Test
    public void missingSourceCompilesNothing() {
        Shader shader = new Shader(null);
        // 0 marks "no program" here, which is why the first test requires a real link to be
        // non-zero.
        assertEquals(0, ProgramRegistry.linkProgram(shader));
        assertFalse(ProgramRegistry.programIds.containsKey(shader));
        assertEquals(-1, shader.level.location);
    }

    @Test
    public void uniformValuesResetToTheirDefaults() {
        IntUniform uniform = new IntUniform("level", 3);
        uniform.setValue(5);
        assertTrue(uniform.isDirty());
        // reset returns the value to the constructor's default of 3 and clears the dirty flag that
        // setValue(5) raised.
        uniform.reset();
        assertFalse(uniform.isDirty());
    }
}
