// Stand-in for the ad helper's dialog kinds, which are not served here.
package ads;

public enum DialogType {
    EXIT
}
