// Stand-in for Minecraft's Random; a test fixes it by handing in its own.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    float method_43057();

    static class_5819 create() {
        return new Random()::nextFloat;
    }
}
