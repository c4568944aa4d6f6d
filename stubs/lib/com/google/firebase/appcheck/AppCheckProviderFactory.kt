// Stand-in for Firebase App Check's provider factory type: App Check needs Play services, so the
// stand-in only names the factory that gets installed.
package com.google.firebase.appcheck

interface AppCheckProviderFactory
