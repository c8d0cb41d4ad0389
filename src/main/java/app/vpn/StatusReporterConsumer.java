/*
 * Turns an Integer result into a status word and reports it once through the Flutter result.
 */
package app.vpn;

import java.util.function.Consumer;

import io.flutter.plugin.common.MethodChannel;

public final class StatusReporterConsumer implements Consumer {
    public final MethodChannel.Result reporter;

    public StatusReporterConsumer(MethodChannel.Result statusReporter) {
        this.reporter = statusReporter;
    }

    @Override
    public final void accept(Object obj) {
        MethodChannel.Result statusReporter = this.reporter;
        Integer num = (Integer) obj;
        // 2 gives "added" and 1 gives "already_added"; null or any other value stays "manual".
        String status = "manual";
        if (num != null && num.intValue() == 2) {
            status = "added";
        } else if (num != null && num.intValue() == 1) {
            status = "already_added";
        }
        statusReporter.success(status);
    }
}
