// Stand-in for Mixin's @Inject: the target method (a name, or a name and descriptor) and where the handler is called.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String method();

    At at();

    boolean cancellable() default false;
}
