/*
 * Share payload built from one link. The title URL, page URL and site URL all return that link,
 * every text and image field is null, and location is 0. Because title and text are null, an
 * instance of this class alone fails the share checks; a subclass such as DVDZBShareInforData must
 * supply them.
 */
package pririfen.share;

public class DVDBaseShareData  implements DVDShareData{
    private String link;

    public DVDBaseShareData() {
    }

    public DVDBaseShareData(String link) {
        this.link = link;
    }

    public void setLink(String link){
        this.link = link;
    }

    public String getLink(){
        return this.link;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTitleUrl() {
        return link;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getImagePath() {
        return null;
    }

    @Override
    public String getUrl() {
        return link;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public String getSite() {
        return null;
    }

    @Override
    public String getSiteUrl() {
        return link;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public float getLatitude() {
        return 0;
    }

    @Override
    public float getLongitude() {
        return 0;
    }
}
