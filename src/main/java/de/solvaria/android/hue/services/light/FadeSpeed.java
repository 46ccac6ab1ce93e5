/*
 * Gives each UI action a fixed fade value. Each constant overrides getSpeed with its own number,
 * for example 15 for activating a scene, 0 for effects and 50 for moods.
 */
package de.solvaria.android.hue.services.light;

public enum FadeSpeed {
  ACTIVATE_SCENE {
    @Override
    public int getSpeed() {
      return 15;
    }
  },
  ACTIVATE_LIGHT_SELECTOR {
    @Override
    public int getSpeed() {
      return 5;
    }
  },
  EFFECT {
    @Override
    public int getSpeed() {
      return 0;
    }
  },
  ROOM_BRIGHTNESS_SEEK_BAR {
    @Override
    public int getSpeed() {
      return 10;
    }
  },
  ROOM_SET_TO_MAX {
    @Override
    public int getSpeed() {
      return 10;
    }
  },
  ROOM_SWITCH_OFF {
    @Override
    public int getSpeed() {
      return 15;
    }
  },
  MUSIC {
    @Override
    public int getSpeed() {
      return 5;
    }
  },
  MOODS {
    @Override
    public int getSpeed() {
      return 50;
    }
  },
  MANUAL {
    @Override
    public int getSpeed() {
      // MANUAL is the only constant with a negative value (-1).
      return -1;
    }
  };

  /**
   * Each constant has to implement this method.
   */
  public abstract int getSpeed();
}
