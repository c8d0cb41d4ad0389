/*
 * Declares what a tunnel controller exposes: activity and stopping checks, a status code, profile
 * name access, listener registration, proxy rules, stop and reset, and reporting a FailureType.
 */
package app.state;

import listeners.Listener;

import rules.ProxyRule;

import endpoints.Endpoint;
import endpoints.FailureType;

import java.util.Set;

public interface TunnelController {
    boolean isActive();

    Set getListeners();

    void setProfileName(String name);

    int getStatusCode();

    void addListener(Listener listener);

    boolean isEnabled();

    ProxyRule[] getRules();

    void stop();

    void applyRules(Endpoint endpoint, Set rules);

    String getProfileName();

    void reset();

    boolean isStopping();

    void reportFailure(FailureType failureType);
}
