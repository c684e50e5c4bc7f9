// Stand-in for the Youbora (NPAW lib6) analytics library: the adapter of the ad player, with the
// ad break states.
package com.npaw.youbora.lib6.adapter;

public class AdAdapter<PlayerT> extends BaseAdapter<PlayerT> {

  public enum AdPosition { PRE, MID, POST, UNKNOWN }

  private boolean inBreak;

  public AdAdapter(PlayerT player) {
    super(player);
  }

  public AdPosition getPosition() {
    return AdPosition.UNKNOWN;
  }

  public Boolean getIsAdSkippable() {
    return null;
  }

  public boolean isInBreak() {
    return inBreak;
  }

  public void fireAdBreakStart() {
    if (!inBreak) {
      inBreak = true;
      report("adBreakStart " + getPosition(), null);
    }
  }

  public void fireAdBreakStop() {
    if (inBreak) {
      inBreak = false;
      fireStop();
      report("adBreakStop", null);
    }
  }

  public void fireSkip() {
    report("skip", null);
    fireStop();
  }
}
