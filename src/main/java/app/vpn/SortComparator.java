/*
 * A comparator with three rules picked by mode. Networks sort active first and then validated,
 * aspect ratios sort by how close they are to a target, and quality groups sort by their best
 * position in a quality list. The first two rules put the best element first by comparing the
 * second argument against the first, while the third sorts by ascending rank.
 */
package app.vpn;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Rational;

import io.selrarix.client.SelraRixVpnService;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

import androidx.camera.video.Quality;

import androidx.camera.video.QualityGroup;
import androidx.camera.video.QualityOrder;

import kotlin.jvm.internal.Intrinsics;

import static kotlin.comparisons.ComparisonsKt.compareValues;

/**
 * Comparator whose rule depends on mode. target is the service for mode 0, the reference Rational
 * for mode 1, and a QualityOrder otherwise.
 */
public final class SortComparator implements Comparator {

    /**
     * 0 selects the network rule, 1 the ratio rule, and any other value the quality-group rule.
     */
    public final int mode;

    public final Object target;

    public SortComparator(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Prefer the active network, then validated networks.
                Network network = (Network) obj;
                Network network2 = (Network) obj2;
                SelraRixVpnService service = (SelraRixVpnService) this.target;
                ConnectivityManager connectivity = service.connectivityManager;
                // The active network and capabilities are queried again on every comparison, so
                // the order reflects the state at the moment of the call.
                boolean active2 = Intrinsics.areEqual(network2, connectivity.getActiveNetwork());
                NetworkCapabilities capabilities2 = service.connectivityManager.getNetworkCapabilities(network2);
                // Being active adds 2 and being validated adds 1, giving 0 to 3; an active but
                // unvalidated network (2) outranks a validated inactive one (1).
                Integer secondScore = Integer.valueOf((active2 ? 2 : 0) + (capabilities2 != null && capabilities2.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ? 1 : 0));
                boolean active = Intrinsics.areEqual(network, service.connectivityManager.getActiveNetwork());
                NetworkCapabilities capabilities = service.connectivityManager.getNetworkCapabilities(network);
                Integer firstScore = Integer.valueOf((active ? 2 : 0) + (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ? 1 : 0));
                // The arguments are swapped so that higher scores sort first.
                return compareValues(secondScore, firstScore);
            case 1:
                // Closeness of each ratio to the target ratio, 1.0 being equal.
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                Rational rational3 = (Rational) this.target;
                float secondCloseness;
                // Closeness is the smaller value divided by the larger, at most 1; with a 4:3
                // target, both 16:9 and 1:1 score 0.75 and tie.
                float firstCloseness = rational.floatValue() > rational3.floatValue() ? rational3.floatValue() / rational.floatValue() : rational.floatValue() / rational3.floatValue();
                if (rational2.floatValue() <= rational3.floatValue()) {
                    secondCloseness = rational2.floatValue() / rational3.floatValue();
                } else {
                    secondCloseness = rational3.floatValue() / rational2.floatValue();
                }
                // Swapped like the network rule, so the closest ratio sorts first.
                return Float.compare(secondCloseness, firstCloseness);
            default:
                // Each QualityGroup ranks by the lowest index of its elements in order.qualities. An
                // empty qualities list throws NoSuchElementException, and an element missing from
                // order.qualities gives -1, which ranks ahead of any found element.
                Iterator it = ((QualityGroup) obj).qualities.iterator();
                if (!it.hasNext()) {
                    throw new NoSuchElementException();
                }
                Quality first = (Quality) it.next();
                QualityOrder order = (QualityOrder) this.target;
                Integer firstRank = Integer.valueOf(order.qualities.indexOf(first));
                while (it.hasNext()) {
                    Integer rank = Integer.valueOf(order.qualities.indexOf(it.next()));
                    if (firstRank.compareTo(rank) > 0) {
                        firstRank = rank;
                    }
                }
                Iterator it2 = ((QualityGroup) obj2).qualities.iterator();
                if (!it2.hasNext()) {
                    throw new NoSuchElementException();
                }
                Integer secondRank = Integer.valueOf(order.qualities.indexOf(it2.next()));
                while (it2.hasNext()) {
                    Integer rank = Integer.valueOf(order.qualities.indexOf(it2.next()));
                    if (secondRank.compareTo(rank) > 0) {
                        secondRank = rank;
                    }
                }
                // Ascending, so a lower index sorts first: with order [A, B, C], group {A} (rank
                // 0) comes before {C, B} (rank 1).
                return compareValues(firstRank, secondRank);
        }
    }
}
