package app.vpn;

import B.R0;

/**
 * The function is chosen by kind; kind 6 and any unknown kind return unit.
 */
public final class ResultMapper implements W2.l_2 {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object f(Object o) {
        J2.m_2 unit = J2.m_2.a;
        switch (kind) {
            case 0:
                return ((Throwable) o).getCause();
            case 1:
                return ((Throwable) o).getMessage();
            case 2:
                return ((R0) o).h;
            case 3:
                return X.i_2.b;
            case 4:
                // Kind 4 tests for null.
                return o == null;
            case 5:
                {
                    N2.g_2 element = (N2.g_2) o;
                    // Kind 5 narrows to f3.t_2, or returns null for any other element type.
                    return element instanceof f3.t_2 ? (f3.t_2) element : null;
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
                        ResultMapper transform = new ResultMapper(8);
                        StringBuilder builder = new StringBuilder();
                        builder.append("[");
                        int count = 0;
                        for (Object item : items) {
                            // A separator goes before every item but the first, e.g. [a, b, c].
                            if (++count > 1) {
                                builder.append(", ");
                            }
                            d3.d.a(builder, item, transform);
                        }
                        builder.append("]");
                        return builder.toString();
                    }
                    // Null and primitive arrays are not Object[] and end up here, so null renders
                    // as "null".
                    return String.valueOf(o);
                }
            default:
                return unit;
        }
    }
}
