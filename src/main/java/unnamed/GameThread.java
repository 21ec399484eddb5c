package unnamed;

final class GameThread extends Thread {
	private final Game game;

	GameThread(Game game) {
		this.game = game;

	}

	/**
	 * Creates the player sprite and the level data holders, then loads the
	 * saved settings.
	 */
	public final void run() {
		try {
			game.player = new PlayerSprite(game);
			game.legendData = new LegendData();
			game.levelBuffer = new LevelBuffer();

			game.legendData.loadSettings();

		} catch (Exception e1) {

			System.out.println("Error in constructor of GameThread while run="
					+ e1);

		}

	}
}
