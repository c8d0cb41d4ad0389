/*
 * A single Function1 whose kind tag selects a small mapping. The mappings are a throwable's cause
 * or message, a use case's current config, a static field value, a null test, narrowing a
 * coroutine context element to a dispatcher, constant Unit or TRUE, and rendering a value as a
 * string.
 */
package app.vpn;

import androidx.camera.core.UseCase;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ResultMapper implements Function1 {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        // Kind 6 and every unlisted kind, negative ones included, return Unit.
        switch (kind) {
            case 0:
                return ((Throwable) o).getCause();
            case 1:
                return ((Throwable) o).getMessage();
            case 2:
                return ((UseCase) o).mCurrentConfig;
            case 3:
                return X.i_2.b;
            case 4:
                // Returns a boxed Boolean that is true exactly when the argument is null.
                return o == null;
            case 5:
                {
                    CoroutineContext.Element element = (CoroutineContext.Element) o;
                    // Kind 5 narrows to CoroutineDispatcher, or returns null for any other element type.
                    return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
                }
            case 6:
                return unit;
            case 7:
                return Boolean.TRUE;
            case 8:
                {
                    // Arrays are rendered element by element, nested arrays included.
                    if (o instanceof Object[]) {
                        Object[] items = (Object[]) o;
                        // Each element goes through appendElement with a fresh kind-8 mapper, so
                        // nested arrays recurse; for example {1, {2, 3}} renders as [1, [2, 3]].
                        ResultMapper transform = new ResultMapper(8);
                        StringBuilder builder = new StringBuilder();
                        builder.append("[");
                        int count = 0;
                        for (Object item : items) {
                            if (++count > 1) {
                                builder.append(", ");
                            }
                            StringsKt.appendElement(builder, item, transform);
                        }
                        builder.append("]");
                        return builder.toString();
                    }
                    // Anything that is not an Object array, including null and primitive arrays,
                    // falls to String.valueOf, so null becomes "null".
                    return String.valueOf(o);
                }
            default:
                return unit;
        }
    }
}
