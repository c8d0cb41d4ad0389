package app.vpn;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import y2.q_2;

public class StatusReporterConsumerTest {
    @Test
    public void addTileAnswersFromThePlatformReply() {
        List<Object> answers = new ArrayList<>();
        StatusReporterConsumer consumer = new StatusReporterConsumer(new q_2() {
            public void a() { }
            public void b(String code, String message, Object details) { }
            public void c(Object result) { answers.add(result); }
        });
        consumer.accept(2);
        consumer.accept(1);
        consumer.accept(0);
        consumer.accept(null);
        assertEquals(List.of("added", "already_added", "manual", "manual"), answers);
    }
}
