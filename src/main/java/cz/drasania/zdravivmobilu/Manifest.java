/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package cz.drasania.zdravivmobilu;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cz.drasania.zdravivmobilu.debug.permission.C2D_MESSAGE";
  }
}
