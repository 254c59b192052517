// Stand-in for the UC game SDK (sign-in and payment service), which is not rebuilt here.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int gameId;
	private int serverId;
	private FeatureSwitch featureSwitch;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}

	@Override
	public String toString() {
		return "gameId=" + gameId + " serverId=" + serverId;
	}
}
