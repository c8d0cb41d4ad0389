/*
 * Tests SortComparator, whose constructor kind selects one of three orders, each driven by its
 * second argument. Kind 0 orders networks using a VPN service's connectivity manager. Kind 1
 * orders aspect ratios by their closeness to a target ratio. Kind 2 orders camera quality groups
 * by the best position of their members in a quality order. The sorted helper sorts a copy of its
 * arguments and returns that copy.
 */
package app.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Rational;
import org.robolectric.RuntimeEnvironment;
import io.selrarix.client.SelraRixVpnService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import androidx.camera.video.Quality;
import androidx.camera.video.QualityGroup;
import androidx.camera.video.QualityOrder;

@RunWith(RobolectricTestRunner.class)
public class SortComparatorTest {
    private static List<Object> sorted(SortComparator comparator, Object... items) {
        List<Object> list = new ArrayList<>(Arrays.asList(items));
        list.sort(comparator);
        return list;
    }

    @Test
    public void networksSortActiveFirstThenValidated() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Robolectric supplies a default active network. It later receives empty capabilities, so
        // its first place can only come from being active.
        Network active = manager.getActiveNetwork();
        Network validated = ShadowNetwork.newInstance(101);
        Network plain = ShadowNetwork.newInstance(102);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(validated, capabilities);
        // The active network has no validated capability, yet it still sorts ahead of the
        // validated one, so being active outranks being validated.
        shadowOf(manager).setNetworkCapabilities(active, ShadowNetworkCapabilities.newInstance());
        SelraRixVpnService service = new SelraRixVpnService();
        service.connectivityManager = manager;
        // The input is in the reverse of the expected order, so each rule has to move items.
        assertEquals(List.of(active, validated, plain), sorted(new SortComparator(0, service), plain, validated, active));
    }

    @Test
    public void ratiosSortClosestToTargetFirst() {
        Rational wide = new Rational(16, 9), square = new Rational(1, 1), classic = new Rational(4, 3);
        // With a 16:9 target (about 1.778), 4:3 is 0.444 away and 1:1 is 0.778 away, so the order
        // is wide, then classic, then square.
        assertEquals(List.of(wide, classic, square), sorted(new SortComparator(1, new Rational(16, 9)), square, classic, wide));
        // Above and below the target count alike: 1:1 and 4:1 are both half as close to 2:1.
        assertEquals(0, new SortComparator(1, new Rational(2, 1)).compare(square, new Rational(4, 1)));
    }

    @Test
    public void groupsSortByTheirBestIndexInTheOrder() {
        Quality hd = new Quality(), sd = new Quality(), uhd = new Quality(), unknown = new Quality();
        // uhd comes first in the order, so a lower index ranks higher.
        SortComparator comparator = new SortComparator(2, new QualityOrder(List.of(uhd, hd, sd)));
        // missing sorts first because it holds uhd at index 0, ahead of mixed's best member hd at
        // 1 and low's only member sd at 2.
        QualityGroup low = new QualityGroup(List.of(sd)), mixed = new QualityGroup(List.of(sd, hd)), missing = new QualityGroup(List.of(unknown, uhd));
        assertEquals(List.of(missing, mixed, low), sorted(comparator, low, mixed, missing));
        // An empty group has no best index, so compare throws NoSuchElementException; groups must
        // hold at least one quality.
        assertThrows(NoSuchElementException.class, () -> comparator.compare(new QualityGroup(List.of()), low));
    }
}
