package calderio.j5;

/**
 * 文件下载结束的回调
 */
public interface DownloadInter {

    /**
     * @param state 下载结果（由发起下载的一方约定，如 Login：1 失败，3 成功）
     * @param pNum  发起时给的序号
     */
    void loadComplete(int state, int pNum);
}
