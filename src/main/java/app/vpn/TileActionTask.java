/*
 * Runnable that performs one of two tile-service actions, chosen when it is built.
 */
package app.vpn;

import io.selrarix.client.SelrarixVpnTileService;

public final class TileActionTask implements Runnable {

    public final int action;

    public final SelrarixVpnTileService service;

    public TileActionTask(SelrarixVpnTileService selrarixVpnTileService, int action) {
        this.action = action;
        this.service = selrarixVpnTileService;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Action 0 refreshes the tile, but only while the service's listening flag is set;
                // any other action toggles the connection.
                if (this.service.listening) {
                    this.service.updateTile();
                }
                return;
            default:
                this.service.toggleConnection();
                return;
        }
    }
}
