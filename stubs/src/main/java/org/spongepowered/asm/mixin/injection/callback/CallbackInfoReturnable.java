// Stand-in for Mixin's CallbackInfoReturnable: setting the return value cancels.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(R returnValue) {
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
        // This cancels as Mixin does, but without Mixin's check that the injection is cancellable.
        cancel();
    }
}
