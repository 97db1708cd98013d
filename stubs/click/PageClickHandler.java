package click;

/**
 * Stand-in for pdfviewpager's default page click listener, which does nothing on a click.
 */
public final class PageClickHandler {
}
