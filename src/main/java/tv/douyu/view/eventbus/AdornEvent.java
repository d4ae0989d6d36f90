/*
 * Holds a name and a count, both final and set once by the constructor.
 */
package tv.douyu.view.eventbus;

public class AdornEvent {
        public final String name;
        public final int count;

        public AdornEvent(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }
