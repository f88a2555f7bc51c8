package adreward;

/**
 * Stand-in for the ad SDK's rewarded-ad listener: the ad closed, or the user earned the reward.
 */
public interface RewardListener {
    void onDismiss();

    void onReward(int amount);
}
