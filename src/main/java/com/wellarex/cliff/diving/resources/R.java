package com.wellarex.cliff.diving.resources;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int octopus = 2131099799;

    private drawable() {}
  }
}
