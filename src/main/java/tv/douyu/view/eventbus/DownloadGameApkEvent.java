/*
 * Carries a game name, a download URL and a save path, all public and also exposed through getter
 * and setter pairs. No constructor takes values, so each field is null until set.
 */
package tv.douyu.view.eventbus;

public class DownloadGameApkEvent {

    public String gameName;

    public String downloadUrl;

    public String savePath;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
