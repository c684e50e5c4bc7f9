// Stand-in for the Youbora (NPAW lib6) analytics library: the adapter of the content player.
package com.npaw.youbora.lib6.adapter;

public class PlayerAdapter<PlayerT> extends BaseAdapter<PlayerT> {

  public PlayerAdapter(PlayerT player) {
    super(player);
  }
}
