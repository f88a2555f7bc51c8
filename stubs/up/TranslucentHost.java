// Stand-in for the host interface of the maker's common-view library (served by no registry): a
// screen that implements it has the translucent layouts paint its bar colours behind the system bars.
package up;

public interface TranslucentHost {

    int getStatusBarBackgroundColor();

    int getNavigationBarBackgroundColor();
}
