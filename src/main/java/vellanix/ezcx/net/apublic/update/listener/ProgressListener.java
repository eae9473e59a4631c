package vellanix.ezcx.net.apublic.update.listener;

public interface ProgressListener {
    /**
     * @param bytesRead   已读多少
     * @param contentLength 总大小
     * @param done  下载是否完成
     */
    void update(long bytesRead, long contentLength, boolean done);
}
