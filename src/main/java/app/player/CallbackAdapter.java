package app.player;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

/**
 * Id 0 passes each network status, id 1 a play result (null when the item ended, else the
 * reason) and id 3 a precache result to the page under the callback id in payload. Id 2
 * completes a screenshot: the value goes into the Ref.ObjectRef holder and the latch counts down.
 */
public final class CallbackAdapter implements Function1<Object, Unit>, PlayCallback {
    public final Object target;
    public final int id;
    public final Object payload;

    public CallbackAdapter(Object target, int id, Object payload) {
        this.target = target;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (this.id) {
            case 2:
                ((Ref.ObjectRef) target).element = value;
                ((CountDownLatch) payload).countDown();
                break;
            default:
                WebBridge bridge = (WebBridge) target;
                // The bundled page defines this one function for every native answer.
                String script = "window.obnotroCallback(" + JSONObject.quote((String) payload) + ", "
                        + (value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value)) + ")";
                bridge.webView.post(() -> bridge.webView.evaluateJavascript(script, null));
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onResult(String reason) {
        invoke(reason);
    }
}
