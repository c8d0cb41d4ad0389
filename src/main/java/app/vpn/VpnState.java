/*
 * The seven states of the VPN connection, numbered for switches by VpnStateSwitchMap.
 */
package app.vpn;

public enum VpnState {
    OFF,
    ON,
    CONNECTING,
    STOPPING,
    RECOVERING,
    ERROR,
    UNAVAILABLE;
}
