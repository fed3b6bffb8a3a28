// Stand-in for the ad SDK's view host whose controller listener UriTask refreshes.
package ads.internal;

public class TouchHost {
    public Controller controller;

    public static class Controller {
        public Listener listener;
    }

    public interface Listener {
        void refresh();
    }
}
