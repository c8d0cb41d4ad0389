/*
 * Checks that StatusReporterConsumer turns the platform's integer reply to an add-tile request
 * into a word on a Flutter result: 2 gives "added", 1 gives "already_added", and 0 or null give
 * "manual".
 */
package app.vpn;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import io.flutter.plugin.common.MethodChannel;

public class StatusReporterConsumerTest {
    @Test
    public void addTileAnswersFromThePlatformReply() {
        List<Object> answers = new ArrayList<>();
        StatusReporterConsumer consumer = new StatusReporterConsumer(new MethodChannel.Result() {
            public void notImplemented() { }
            public void error(String code, String message, Object details) { }
            public void success(Object result) { answers.add(result); }
        });
        // Each value is answered through success on the same result, since the stub records
        // nothing for the other two kinds of answer.
        consumer.accept(2);
        consumer.accept(1);
        consumer.accept(0);
        consumer.accept(null);
        assertEquals(List.of("added", "already_added", "manual", "manual"), answers);
    }
}
