package i2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemovePendingBlock extends Lambda implements Function1 {
    public final d_2 handlerContext;
    public final Runnable block;

    public RemovePendingBlock(d_2 handlerContext, Runnable block) {
        super(1);
        this.handlerContext = handlerContext;
        this.block = block;
    }

    @Override
    public final Object invoke(Object cause) {
        // Removes only the pending block from the handler context's handler.
        this.handlerContext.handler.removeCallbacks(this.block);
        return Unit.INSTANCE;
    }
}
