/*
 * Loads navigation screens and row contents from bundled JSON assets, parsing them with the shared
 * Gson instance on the IO dispatcher. getScreen reads the asset named by the navigation type,
 * localizes the apps row title for the apps and games entry point, and maps the result to a domain
 * screen using the user's providers. getRowContents chooses the DTO shape from the file name.
 * Every failure is returned as an error result with code -1.
 */
package com.lormefen.agiletv.data.local.impl

import android.content.res.AssetManager
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.models.dto.CollectionDTO
import com.lormefen.agiletv.data.models.dto.ItaasContentDTO
import com.lormefen.agiletv.data.models.dto.NavigationDTO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FakeLocalDataSourceImpl(
    private val assetsManager: AssetManager
) : FakeLocalDataSource {
    override suspend fun getScreen(
        navType: NavigationType,
        userProviders: List<ProviderBO>
    ): Result<NavigationBO> {
        return try {
            val response = when {
                // A blank asset name parses "{}", so the screen still goes through translation and
                // transform, with its fields left at Gson defaults.
                navType.fakeLocalJson.isBlank() ->
                    GsonHolder.gson.fromJson("{}", NavigationDTO::class.java)
                else ->
                    withContext(Dispatchers.IO) {
                        // use closes the reader even when parsing throws, and the exception then
                        // reaches the catch below.
                        assetsManager.open(navType.fakeLocalJson).bufferedReader().use {
                            GsonHolder.gson.fromJson(it.readText(), NavigationDTO::class.java)
                        }
                    }
            }
            val page = translateScreen(navType.entryPoint, response)
            Result.Success(page.transform(userProviders))
        } catch (ex: Exception) {
            // A missing asset, malformed JSON or failed cast yields this error with the original
            // exception, never a partial screen.
            Result.Error(-1, exception = ex)
        }
    }

    // Replaces the name of every apps row with its translation for the device language
    private suspend fun translateScreen(
        entryPoint: String,
        navigationScreen: NavigationDTO
    ): NavigationDTO {
        // Only the apps and games entry point is localized; every other screen passes through
        // unchanged.
        if (entryPoint != NavigationType.APPS_AND_GAMES.entryPoint) {
            return navigationScreen
        }

        val rows = navigationScreen.rows?.toMutableList()
        rows?.forEachIndexed { index, row ->
            if (row.pid == "APPSROW1") {
                val rowName = getLocalName(row.pid, Locale.getDefault().language)
                // Falls back to the title from the screen JSON when no translation exists for the
                // device language.
                rows[index] = row.copy(title = rowName ?: row.title)
            }
        }
        return navigationScreen.copy(rows = rows)
    }

    /**
     * Reads the translations asset on each call and expects a map keyed by pid, then by language
     * code; {"APPSROW1": {"es": "X"}} with language "es" returns "X". An unknown pid or language,
     * or malformed JSON, gives null.
     */
    private suspend fun getLocalName(key: String?, locale: String): String? {
        return withContext(Dispatchers.IO) {
            val json = assetsManager.open(SCREEN_TRANSLATIONS).bufferedReader().use { it.readText() }
            val localeData = try {
                GsonHolder.gson.fromJson(json, Map::class.java)
            } catch (ex: Exception) {
                null
            }
            val providerData = localeData?.get(key) as Map<*, *>?
            return@withContext providerData?.get(locale) as String?
        }
    }

    override suspend fun getRowContents(rowFile: String, userProviders: List<ProviderBO>): Result<List<NavigationRowItem>> {
        return try {

            // Any path containing "collections" is parsed as a collection, whose items are
            // transformed without the user's providers.
            val response = if (rowFile.contains("collections")) {
                withContext(Dispatchers.IO) {
                    assetsManager.open(rowFile).bufferedReader().use {
                        GsonHolder.gson.fromJson(it.readText(), CollectionDTO::class.java)
                    }
                }.let {
                    it.content.list?.map(CollectionDTO.CollectionContentListDTO.CollectionContent::transform) ?: emptyList()
                }
            } else {
                withContext(Dispatchers.IO) {
                    assetsManager.open(rowFile).bufferedReader().use {
                        GsonHolder.gson.fromJson(it.readText(), ItaasContentDTO::class.java)
                    }
                }.let {
                    // A missing content or list gives an empty row.
                    it.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                }
            }

            Result.Success(response)
        } catch (ex: Exception) {
            Result.Error(-1, exception = ex)
        }
    }

    companion object {
        private const val SCREEN_TRANSLATIONS = "screen_translates.json"
    }
}
