// Stand-in for the Xray core's Java bindings (libv2ray): not the real library.
package libv2ray;

/** Status sink the core reports to. */
public interface CoreCallbackHandler {
    long onEmitStatus(long code, String message);
}
