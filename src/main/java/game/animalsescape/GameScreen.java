/*
 * Runs the game's main loop on its own thread over a full-screen GameCanvas. Each pass updates the
 * menu or the stage according to state, paints a frame, and sleeps so passes are about 50 ms
 * apart. States 12 and 13 drive a loading sequence that spreads resource loading over frames
 * chosen by loadTarget, then switch to the menu or the stage. Key and pointer events are routed by
 * the same state to the static GameMenu or to the AnimalStage in world. While the screen is
 * landscape, the loop shows a warning, and the paused flag makes the key handlers ignore input.
 */
package game.animalsescape;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
	/**
	 * Selects the active part: 0 is the menu, 1 is stage play, and 12 and 13 are the loading
	 * sequence. The input handlers also send state 10 to the stage.
	 */
	byte state;
	AnimalStage world;
	static GameMenu manager;
	private long lastFrameTime;
	private long pauseTime;
	private boolean paused = false;
	private Image loadingImage;
	private Image[] loadingFrames;
	/**
	 * Chooses what the loading sequence prepares and where it ends. 1 loads the stage images and
	 * starts play. 2 loads menu resources and returns to menu screen 0. 10 drops the stage and
	 * opens menu screen 7.
	 */
	byte loadTarget = 2;
	/**
	 * Counts the frames spent in state 12. It also picks the loading animation frame and the
	 * loading step for that frame.
	 */
	private int frameCounter = 0;
	/**
	 * Counts the frames spent in state 13 before the switch to the target state.
	 */
	private int transitionTimer = 0;
	/**
	 * Set by pointerPressed and cleared once a drag picks a direction, so one swipe sets
	 * touchDirection at most once.
	 */
	boolean dragging = false;
	int pointerX = -1;
	int pointerY = -1;

	protected GameScreen(boolean deviceFlag) {
		// Passing false keeps key events flowing to keyPressed and keyReleased instead of only to
		// getKeyStates.
		super(false);
		this.setFullScreenMode(true);
		this.loadImages();
		manager = new GameMenu(this);
		this.state = 0;
		manager.screenState = 21;
		// Started last, so the loading images and the menu exist before the first frame runs.
		new Thread(this).start();
	}

	public final void run() {
		Graphics graphics = this.getGraphics();

		while (true) {
			// a long gap between frames is treated like the screen being hidden and shown again
			if (this.lastFrameTime != 0L && System.currentTimeMillis() - this.lastFrameTime > 2000L) {
				this.hideNotify();
				this.showNotify();
			}

			// Stamped before the frame's work, so the sleep below subtracts the time spent
			// updating and painting.
			this.lastFrameTime = System.currentTimeMillis();
			// the game only runs in portrait mode
			if (this.getHeight() == ScreenSize.screenWidth) {
				(graphics = this.getGraphics()).setClip(0, 0, this.getWidth(), this.getHeight());
				Graphics warningGraphics = graphics;
				int width = this.getWidth();
				int height = this.getHeight();
				warningGraphics.setColor(0);
				warningGraphics.fillRect(0, 0, width, height);
				warningGraphics.setFont(GameConfig.smallFont);
				warningGraphics.setColor(16777215);
				String firstLine = "This game doesn\u2019t support ";
				String secondLine = "horizontal screen mode,please ";
				String thirdLine = "change to vertical screen mode.";
				int textX = (width - GameConfig.smallFont.stringWidth(firstLine)) / 2;
				// The three lines sit two line heights apart, so starting at half of height minus
				// six line heights centres the block vertically.
				int textY = (height - GameConfig.smallFont.getHeight() * 6) / 2;
				warningGraphics.drawString(firstLine, textX, textY, 0);
				textX = (width - GameConfig.smallFont.stringWidth(secondLine)) / 2;
				textY += GameConfig.smallFont.getHeight() << 1;
				warningGraphics.drawString(secondLine, textX, textY, 0);
				textX = (width - GameConfig.smallFont.stringWidth(thirdLine)) / 2;
				textY += GameConfig.smallFont.getHeight() << 1;
				warningGraphics.drawString(thirdLine, textX, textY, 0);
				this.flushGraphics();
				// Blocks keyPressed and keyReleased until a portrait frame clears it.
				this.paused = true;

				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				if (this.paused) {
					graphics = this.getGraphics();
					this.paused = false;
				}

				// Only the menu update consumes the polled key states; the stage receives keys
				// through keyPressed.
				int keyStates = this.getKeyStates();
				if (this.state == 1) {
					this.world.update();
				} else if (this.state == 0) {
					manager.update(keyStates);
				}

				Graphics frameGraphics = graphics;
				GameScreen current = this;
				// Paints a white background over the logical screen area, and the state's own
				// painting draws on top.
				frameGraphics.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
				frameGraphics.setColor(255, 255, 255);
				frameGraphics.fillRect(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
				switch (current.state) {
					case 0:
						manager.paint(frameGraphics);
						manager.paintMenuState(frameGraphics);
						break;
					case 1:
						if (current.world != null) {
							current.world.paint(frameGraphics);
						}
						break;
					case 12:
					case 13:
						// resources are loaded step by step while the loading animation runs
						switch (current.loadTarget) {
							case 1:
								// The first loading frame frees the menu and bonus-scene images.
								// Frames 1 to 8 then load the stage images, one group per frame.
								if (current.frameCounter == 0) {
									manager.releaseResources(9);
									BonusScene scene;
									(scene = manager.levelScreen).buttonImage = null;
									scene.numberImage = null;
									scene.animalImage = null;
								} else {
									AnimalStage target = current.world;
									switch (current.frameCounter) {
										case 1:
											target.animalImage = ImageLoader.loadImage("/animals.png");
											// The animal sheet is 8 cells across and 2 down, so a
											// 616 by 114 sheet gives cells of 77 by 57.
											target.cellWidth = target.animalWidth = target.animalImage.getWidth() / 8;
											target.cellHeight = target.animalHeight = target.animalImage.getHeight() / 2;
											// Centres the grid horizontally: on a 240-wide screen
											// with cols 8 and cells 28 wide, (240 - 224) / 2 = 8.
											target.gridX = (ScreenSize.screenWidth - target.cols * target.cellWidth) / 2;
											target.gridY = GameConfig.gridY;
											break;
										case 2:
											target.houseImage = ImageLoader.loadImage("/gameback_house.png");
											target.lineImage = ImageLoader.loadImage("/gameback_line.png");
											break;
										case 3:
											target.iconImage = ImageLoader.loadImage("/animals_zoo.png");
											break;
										case 4:
											target.shooterImage = ImageLoader.loadImage("/transmitter.png");
											target.beamImage = ImageLoader.loadImage("/line.png");
											break;
										case 5:
											target.gameOverImage = ImageLoader.loadImage("/gameover.png");
											target.bonusDigits = ImageLoader.loadImage("/bonus_score.png");
											break;
										case 6:
											target.burstImage = ImageLoader.loadImage("/animals_kuang.png");
											break;
										case 7:
											target.newRecordImage = ImageLoader.loadImage("/new.png");
											target.targetLabelImage = ImageLoader.loadImage("/get.png");
											target.targetTailImage = ImageLoader.loadImage("/points.png");
											target.targetDigits = ImageLoader.loadImage("/gameback_no.png");
											break;
										case 8:
											target.menuImage = ImageLoader.loadImage("/stop_menu.png");
									}
								}
								break;
							case 2:
								switch (current.frameCounter) {
									// Menu resources load on frame 5 and the bonus scene is built
									// on frame 10, while the animation keeps running.
									case 5:
										manager.loadResources(3);
										manager.loadResources(5);
										manager.loadResources(9);
										manager.loadResources(10);
										break;
									case 10:
										manager.levelScreen = new BonusScene();
								}
								break;
							case 10:
								// Runs only on frame 1: it drops the stage and reinitialises the
								// bonus scene before the sequence returns to menu screen 7.
								if (current.frameCounter == 1) {
									current.world = null;
									manager.loadResources(9);
									manager.levelScreen.init();
								}
						}

						// State 12 lasts 24 frames (frameCounter 0 to 23), and state 13 lasts
						// another 6. During state 13 frameCounter stays at 24, which matches no
						// loading step, so nothing loads twice.
						if (current.state == 12) {
							++current.frameCounter;
							if (current.frameCounter > 23) {
								current.state = 13;
							}
						} else {
							++current.transitionTimer;
							if (current.transitionTimer > 5) {
								switch (current.loadTarget) {
									case 1:
										current.state = 1;
										manager.playMusic(true);
										break;
									case 2:
										current.state = 0;
										manager.screenState = 0;
										break;
									case 10:
										current.state = 0;
										manager.screenState = 7;
								}

								// Both counters are reset so the next loading sequence starts
								// again from its first step.
								current.transitionTimer = 0;
								current.frameCounter = 0;
							}
						}

						if (current.loadingImage != null) {
							frameGraphics.drawImage(current.loadingImage, 0, 0, 0);
							int frameWidth = current.loadingFrames[0].getWidth();
							int frameHeight = current.loadingFrames[0].getHeight();
							// Centres the animation frame horizontally and on GameConfig.centerY.
							// The clip keeps the drawing within that rectangle.
							int frameX = ScreenSize.screenWidth - frameWidth >> 1;
							int frameY = GameConfig.centerY - frameHeight / 2;
							frameGraphics.setClip(frameX, frameY, frameWidth, frameHeight);
							// frameCounter % 12 cycles through the twelve frames, for example 13
							// shows frame 1. In state 13 the counter stays at 24, so frame 0 is
							// shown.
							frameGraphics.drawImage(
								current.loadingFrames[current.frameCounter % 12],
								frameX,
								frameY,
								0
							);
							// Restores the full-screen clip for any drawing that follows.
							resetClip(frameGraphics);
						} else {
							// If the loading images are missing they are reloaded, and this frame
							// shows only the white background.
							current.loadImages();
						}
				}

				// Blacks out any canvas area below the logical screen height.
				if (current.getHeight() > ScreenSize.screenHeight) {
					frameGraphics.setClip(0, 0, current.getWidth(), current.getHeight());
					frameGraphics.setColor(0);
					frameGraphics.fillRect(
						0, ScreenSize.screenHeight, current.getWidth(), current.getHeight() - ScreenSize.screenHeight
					);
				}

				this.flushGraphics();
				this.pauseTime = System.currentTimeMillis();

				try {
					// Sleeps for the rest of a 50 ms frame: 30 ms of work leads to a 20 ms sleep,
					// and work over 50 ms skips the sleep.
					if (this.pauseTime - this.lastFrameTime < 50L) {
						Thread.sleep(50L - (this.pauseTime - this.lastFrameTime));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets the clip back to the logical screen size after drawing clipped images.
	 */
	public static void resetClip(Graphics graphics) {
		graphics.setClip(0, 0, ScreenSize.screenWidth, ScreenSize.screenHeight);
	}

	/**
	 * A letter replaced by its digit code loops back once through the checks, and the digit then
	 * falls through to the dispatch by state. While paused, the loop exits without handling the
	 * key.
	 */
	protected final void keyPressed(int keyCode) {
		// letter keys of a QWERTY keyboard are mapped to the digit keys 1 to 8
		while (!this.paused) {
			if (keyCode != 114 && keyCode != 82) {
				if (keyCode != 116 && keyCode != 84) {
					if (keyCode != 121 && keyCode != 89) {
						if (keyCode != 102 && keyCode != 70) {
							if (keyCode != 103 && keyCode != 71) {
								if (keyCode != 104 && keyCode != 72) {
									if (keyCode != 98 && keyCode != 66) {
										switch (this.state) {
											case 0:
												manager.keyPressed(keyCode);
												return;
											case 1:
											// State 10 is sent to the stage as well.
											case 10:
												this.world.keyPressed(keyCode);
										}

										return;
									}

									keyCode = 56;
									continue;
								}

								keyCode = 54;
								continue;
							}

							keyCode = 53;
							continue;
						}

						keyCode = 52;
						continue;
					}

					keyCode = 51;
					continue;
				}

				keyCode = 50;
				continue;
			}

			keyCode = 49;
		}
	}

	/**
	 * Uses the same letter-to-digit mapping as keyPressed. On release the menu only clears its
	 * arrow direction, and every release handled while not paused is also passed to GameCanvas.
	 */
	protected final void keyReleased(int keyCode) {
		// letter keys of a QWERTY keyboard are mapped to the digit keys 1 to 8
		while (!this.paused) {
			if (keyCode != 114 && keyCode != 82) {
				if (keyCode != 116 && keyCode != 84) {
					if (keyCode != 121 && keyCode != 89) {
						if (keyCode != 102 && keyCode != 70) {
							if (keyCode != 103 && keyCode != 71) {
								if (keyCode != 104 && keyCode != 72) {
									if (keyCode != 98 && keyCode != 66) {
										switch (this.state) {
											case 0:
												manager.clearArrowDirection();
										}

										super.keyReleased(keyCode);
										return;
									}

									keyCode = 56;
									continue;
								}

								keyCode = 54;
								continue;
							}

							keyCode = 53;
							continue;
						}

						keyCode = 52;
						continue;
					}

					keyCode = 51;
					continue;
				}

				keyCode = 50;
				continue;
			}

			keyCode = 49;
		}
	}

	protected final void pointerDragged(int x, int y) {
		switch (this.state) {
			case 0:
				// The menu uses only the vertical position of a drag.
				manager.handlePointerDragged(y);
				return;
			case 1:
			case 10:
				// a vertical swipe of more than 20 pixels selects the touch direction
				if (GameMID.screen.dragging) {
					if (y - GameMID.screen.pointerY > 20) {
						this.world.touchDirection = 2;
						GameMID.screen.dragging = false;
					} else if (y - GameMID.screen.pointerY < -20) {
						this.world.touchDirection = 1;
						GameMID.screen.dragging = false;
					}
				}
		}
	}

	protected final void pointerPressed(int x, int y) {
		switch (this.state) {
			case 0:
				manager.handlePointerPressed(x, y);
				return;
			case 1:
			case 10:
				// Each new press clears the previous swipe direction. A drag starts only while the
				// stage state is 0 and the press is outside the left soft key.
				this.world.touchDirection = 0;
				if (!manager.isInSoftLeft(x, y)) {
					switch (this.world.state) {
						case 0:
							GameMID.screen.pointerX = x;
							GameMID.screen.pointerY = y;
							GameMID.screen.dragging = true;
					}
				}
		}
	}

	protected final void pointerReleased(int x, int y) {
		switch (this.state) {
			case 0:
				manager.handlePointerReleased(x, y);
				return;
			case 1:
			case 10:
				// A release is handed to the stage's pointerPressed, so taps act on release.
				this.world.pointerPressed(x, y);
		}
	}

	/**
	 * Undoes hideNotify. During play the stage gets back its saved state, except that a saved 0 is
	 * turned into 3. During loading, the saved sound level and the stage state are restored.
	 */
	protected final void showNotify() {
		if (this.state == 1) {
			this.world.state = this.world.savedState;
			if (this.world.state == 0) {
				this.world.state = 3;
			}
		} else if (this.state == 13 || this.state == 12) {
			if (manager.savedSoundLevel != 0) {
				manager.soundLevel = manager.savedSoundLevel;
			}

			if (this.world != null) {
				this.world.state = this.world.savedState;
			}
		}

		super.showNotify();
	}

	/**
	 * During play the stage state is saved and the music stops if sound is on. During loading with
	 * sound on, the level is saved and set to zero, and the stage is marked to resume in state 1.
	 */
	protected final void hideNotify() {
		if (this.state == 1) {
			this.world.savedState = this.world.state;
			if (manager.soundLevel != 0) {
				manager.playMusic(false);
			}
		} else if ((this.state == 13 || this.state == 12)
				&& manager.soundLevel != 0) {
			manager.savedSoundLevel = manager.soundLevel;
			manager.soundLevel = 0;
			if (this.world != null) {
				this.world.savedState = 1;
			}
		}

		super.hideNotify();
	}

	/**
	 * Loads only what is still null, so the call from the loading frame refills just the missing
	 * images.
	 */
	private void loadImages() {
		if (this.loadingImage == null) {
			this.loadingImage = ImageLoader.loadImage("/loading.png");
		}

		if (this.loadingFrames == null) {
			// three frames, each also rotated and mirrored, give the twelve animation frames
			Image sheet;
			// The sheet holds three frames side by side, each a third of its width.
			int frameWidth = (sheet = ImageLoader.loadImage("/loading1.png")).getWidth() / 3;
			int frameHeight = sheet.getHeight();
			this.loadingFrames = new Image[12];

			for (int index = 0; index < 3; index++) {
				this.loadingFrames[index] = Image.createImage(sheet, index * frameWidth, 0, frameWidth, frameHeight, 0);
			}

			for (int index = 0; index < 3; index++) {
				// Transforms 5, 3 and 6 are the Sprite rotations by 90, 180 and 270 degrees.
				// Frames 3 to 11 therefore repeat the first three, each group turned a quarter
				// further.
				this.loadingFrames[index + 3] = Image.createImage(sheet, index * frameWidth, 0, frameWidth, frameHeight, 5);
			}

			for (int index = 0; index < 3; index++) {
				this.loadingFrames[index + 6] = Image.createImage(sheet, index * frameWidth, 0, frameWidth, frameHeight, 3);
			}

			for (int index = 0; index < 3; index++) {
				this.loadingFrames[index + 9] = Image.createImage(sheet, index * frameWidth, 0, frameWidth, frameHeight, 6);
			}
		}
	}
}
