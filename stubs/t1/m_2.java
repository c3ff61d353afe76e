// Stand-in for WorkManager's Result.Success (minified name).
package t1;

public final class m_2 {
    public final f_2 outputData;

    public m_2(f_2 outputData) {
        this.outputData = outputData;
    }
}
