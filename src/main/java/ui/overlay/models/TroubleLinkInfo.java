package ui.overlay.models;

/**
 * Texts of the trouble-link dialog: its title and content, and the customer-care contacts for
 * Singapore, Hong Kong, within and outside Australia, and within and outside Japan.
 */
public final class TroubleLinkInfo {
    public final String title;
    public final String content;
    public final String sgLink;
    public final String hkLink;
    public final String withinAusLink;
    public final String outsideAusLink;
    public final String withinJpLink;
    public final String outsideJpLink;

    public TroubleLinkInfo(String title, String content, String sgLink, String hkLink, String withinAusLink, String outsideAusLink, String withinJpLink, String outsideJpLink) {
        this.title = title;
        this.content = content;
        this.sgLink = sgLink;
        this.hkLink = hkLink;
        this.withinAusLink = withinAusLink;
        this.outsideAusLink = outsideAusLink;
        this.withinJpLink = withinJpLink;
        this.outsideJpLink = outsideJpLink;
    }
}
