// Stand-in for the remote-resource SDK's resource provider (its server can't be had here): it
// serves no remote resources.
package provider

class ResourceProvider
