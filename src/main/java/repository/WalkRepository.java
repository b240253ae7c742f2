package repository;

/**
 * 遛狗记录仓库，TrackActivity 持有一个实例，目前没有成员被调用。
 */
public class WalkRepository {
}
