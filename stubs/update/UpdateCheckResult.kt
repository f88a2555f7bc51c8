// Stand-in for the in-app update service's check result (the app store is not reachable here).
package update

class UpdateCheckResult(private val updateAvailable: Boolean) {
    fun hasUpdate(): Boolean = updateAvailable
}
