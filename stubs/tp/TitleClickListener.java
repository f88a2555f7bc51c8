package tp;

/**
 * Stand-in for the title bar library's click listener type: TitleLayout takes one and calls
 * nothing on it.
 */
public interface TitleClickListener {
}
