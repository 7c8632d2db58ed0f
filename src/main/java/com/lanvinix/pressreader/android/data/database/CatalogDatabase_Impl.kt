/*
 * Defines a SQLite catalog schema of seven tables and wires it into Room's open-and-validate
 * cycle. createOpenHelper wraps a RoomOpenHelper delegate, which creates, drops, opens and
 * validates tables, in a SupportSQLiteOpenHelper built by the configured factory. On every open
 * the delegate stores the connection, turns on foreign key checks and starts the invalidation
 * tracker before user callbacks run. The column maps in onValidateSchema must stay in step with
 * the CREATE statements in createAllTables, or existing databases fail validation. The remaining
 * overrides report the tables to watch for changes, one empty type-converter list per DAO, and no
 * auto-migrations.
 */
package com.lanvinix.pressreader.android.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Collections
import dao.CategoryDao
import dao.FavoriteDao
import dao.IssueDao
import dao.PublicationDao
import dao.RecentlyReadDao
import dao.RecommendedDao

/**
 * Concrete CatalogDatabase that Room instantiates; every schema detail (SQL text, expected
 * columns, watched tables) is spelled out here by hand, so a change to one table must be repeated
 * in each place that names it.
 */
@Suppress("UNCHECKED_CAST", "REDUNDANT_NULLABLE", "REMOVAL")
public class CatalogDatabase_Impl : CatalogDatabase() {
  /**
   * Builds the helper that opens the real database file. The open callback carries the schema
   * version, the create/drop/validate logic and two hash strings; the factory from config decides
   * which SQLite implementation backs it.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version 5; the two hashes identify the current and the legacy schema.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(5) {
      // Runs only for a database that has no schema yet. IF NOT EXISTS makes each statement a
      // no-op for a table that already exists, so it never alters an older table's columns;
      // changing a table here needs a version bump and a migration as well.
      public override fun createAllTables(connection: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL flags must match _columnsPublications in
        // onValidateSchema exactly; for example, dropping NOT NULL from `cid` here without
        // flipping its notNull flag to false there makes every open fail validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`id` INTEGER NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `displayName` TEXT, `issn` TEXT, `alternateNames` TEXT, `slug` TEXT, `language` TEXT, `isSupplement` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `isSmart` INTEGER NOT NULL, `isVirtual` INTEGER NOT NULL, `categories` TEXT, `countries` TEXT, `rank` INTEGER, `displayNameLang` TEXT, `countrySlug` TEXT, `shortDescription` TEXT, `shortDescriptionLang` TEXT, `fullDescription` TEXT, `fullDescriptionLang` TEXT, `prn` TEXT, `maxBackIssues` INTEGER, `media` TEXT, `thumbnailUrl` TEXT, `mastheadcolorImage` TEXT, `mastheadwhiteImage` TEXT, `latestIssueid` INTEGER, `latestIssuecid` TEXT, `latestIssuekey` TEXT, `latestIssueissueDate` INTEGER, `latestIssueversion` INTEGER, `latestIssuepageHeight` INTEGER, `latestIssuepageWidth` INTEGER, `publisherid` INTEGER, `publishername` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `publication_category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `displayName` TEXT NOT NULL, `slug` TEXT NOT NULL, `iso` TEXT, `publicationsCount` INTEGER NOT NULL, `titlePublicationCid` TEXT, `isCountry` INTEGER NOT NULL, `displayNameLang` TEXT NOT NULL, `imageUrl` TEXT, `categoryType` TEXT, PRIMARY KEY(`id`))")
        // Keyed by `cid`, so each cid has at most one row; writing the same cid again needs a
        // REPLACE or update strategy, otherwise the insert hits a primary key conflict.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recently_read` (`cid` TEXT NOT NULL, `date` INTEGER, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`cid`))")
        // Composite key on (publicationId, categoryId) makes each pairing unique. Both foreign
        // keys use NO ACTION, so once foreign_keys is ON (see onOpen), a row pointing at a missing
        // publication or category id is rejected, and deleting a still-referenced parent row fails
        // rather than cascading.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `publication_category_cross_ref` (`publicationId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`publicationId`, `categoryId`), FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`categoryId`) REFERENCES `publication_category`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // Most columns here are NOT NULL; only thumbnailUrl, issuedate and a few newspaper/price
        // columns accept null, and the validation map mirrors that split column by column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`key` TEXT NOT NULL, `isMyNewspaper` INTEGER NOT NULL, `maxBackIssues` INTEGER NOT NULL, `pagesCount` INTEGER NOT NULL, `thumbnailUrl` TEXT, `categorycategoryId` TEXT NOT NULL, `categoryname` TEXT NOT NULL, `categorytype` TEXT NOT NULL, `issueid` INTEGER NOT NULL, `issueversion` INTEGER NOT NULL, `issuecid` TEXT NOT NULL, `issuekey` TEXT NOT NULL, `issuedateDisplayName` TEXT NOT NULL, `issuedate` INTEGER, `issueprofileId` INTEGER NOT NULL, `newspaperculture` TEXT NOT NULL, `newspaperenableSmart` INTEGER NOT NULL, `newspaperimageBackgroundColor` TEXT, `newspaperisoLanguage` TEXT, `newspapername` TEXT, `newspapercolorImage` TEXT, `newspaperwhiteImage` TEXT, `subscriptionsInfobasicPrice` TEXT, `subscriptionsInfoisFreeContent` INTEGER NOT NULL, `subscriptionsInforequiredAuthenticatedUser` INTEGER NOT NULL, `subscriptionsInfosingleIssuePrice` TEXT, `slugscountry` TEXT NOT NULL, `slugsnewspaper` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // Single-column table: a cid either has a row or not, and the primary key blocks a second
        // row for the same cid.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `publications_favorite` (`cid` TEXT NOT NULL, PRIMARY KEY(`cid`))")
        // `order` is an SQL keyword, so it only works as a column name because of the backticks;
        // any hand-written query on this table must quote it too.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `publications_recommended` (`cid` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`cid`))")
        // Bookkeeping table, created alongside the app tables so a new database carries its schema
        // hash from the start.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so re-running overwrites the
        // stored hash instead of adding a second. This string equals the first hash passed to
        // RoomOpenHelper below; the value stored here is compared with that one on later opens.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5cd8bcab1cc364a76a6062e4b6c0768')")
      }

      // Removes all seven app tables, then tells each registered callback about the destructive
      // migration. A destructive rebuild runs this and then createAllTables, so every row,
      // favourites and recently read included, is lost.
      public override fun dropAllTables(connection: SupportSQLiteDatabase) {
        // Only the app tables are dropped; room_master_table stays and is rewritten by the next
        // createAllTables.
        connection.execSQL("DROP TABLE IF EXISTS `publications`")
        connection.execSQL("DROP TABLE IF EXISTS `publication_category`")
        connection.execSQL("DROP TABLE IF EXISTS `recently_read`")
        connection.execSQL("DROP TABLE IF EXISTS `publication_category_cross_ref`")
        connection.execSQL("DROP TABLE IF EXISTS `issues`")
        connection.execSQL("DROP TABLE IF EXISTS `publications_favorite`")
        connection.execSQL("DROP TABLE IF EXISTS `publications_recommended`")
        // mCallbacks is only read when non-null, which is what makes the !! in the loop below
        // hold.
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onDestructiveMigration(connection)
          }
        }
      }

      // Runs after createAllTables on a brand new database and only forwards the event; callbacks
      // see tables that already exist but hold no rows.
      public override fun onCreate(connection: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onCreate(connection)
          }
        }
      }

      // Order matters: the connection is stored and configured first, so the tracker and every
      // user callback work on a connection that already enforces foreign keys.
      public override fun onOpen(connection: SupportSQLiteDatabase) {
        // Stores the open connection on the database instance so later access goes through this
        // connection.
        mDatabase = connection
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection before callbacks run, so writes they make are
        // also seen by the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(connection)
        // User callbacks run last, after the tracker is initialised.
        if (mCallbacks != null) {
          for (_callback: RoomDatabase.Callback in mCallbacks!!) {
            _callback.onOpen(connection)
          }
        }
      }

      // Runs before any migration step. No table in this schema uses full-text search, so there
      // are no sync triggers of its own to remove.
      public override fun onPreMigrate(connection: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(connection)
      }

      // Compares, table by table, the schema the code expects with what TableInfo.read finds in
      // the file, and returns at the first mismatch. RoomOpenHelper uses the result to reject a
      // database whose migrations left a different schema behind.
      public override fun onValidateSchema(connection: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // Initial capacity equals the table's 37 columns. Each TableInfo.Column carries name,
        // type, notNull flag, primary key position (0 means not in the key), default value (null
        // here) and its origin.
        val _columnsPublications: MutableMap<String, TableInfo.Column> = HashMap(37)
        // Position 1 marks `id` as the first and only primary key column, matching PRIMARY
        // KEY(`id`) in the CREATE statement.
        _columnsPublications.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("cid", TableInfo.Column("cid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("issn", TableInfo.Column("issn", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("alternateNames", TableInfo.Column("alternateNames", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("slug", TableInfo.Column("slug", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("language", TableInfo.Column("language", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("isSupplement", TableInfo.Column("isSupplement", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("isFree", TableInfo.Column("isFree", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("isSmart", TableInfo.Column("isSmart", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("isVirtual", TableInfo.Column("isVirtual", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("categories", TableInfo.Column("categories", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("countries", TableInfo.Column("countries", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("rank", TableInfo.Column("rank", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("displayNameLang", TableInfo.Column("displayNameLang", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("countrySlug", TableInfo.Column("countrySlug", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("shortDescription", TableInfo.Column("shortDescription", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("shortDescriptionLang", TableInfo.Column("shortDescriptionLang",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("fullDescription", TableInfo.Column("fullDescription", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("fullDescriptionLang", TableInfo.Column("fullDescriptionLang",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("prn", TableInfo.Column("prn", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("maxBackIssues", TableInfo.Column("maxBackIssues", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("media", TableInfo.Column("media", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("mastheadcolorImage", TableInfo.Column("mastheadcolorImage",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("mastheadwhiteImage", TableInfo.Column("mastheadwhiteImage",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssueid", TableInfo.Column("latestIssueid", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssuecid", TableInfo.Column("latestIssuecid", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssuekey", TableInfo.Column("latestIssuekey", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssueissueDate", TableInfo.Column("latestIssueissueDate",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssueversion", TableInfo.Column("latestIssueversion",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssuepageHeight", TableInfo.Column("latestIssuepageHeight",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("latestIssuepageWidth", TableInfo.Column("latestIssuepageWidth",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("publisherid", TableInfo.Column("publisherid", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublications.put("publishername", TableInfo.Column("publishername", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices on this table; the sets must stay empty, because an index or
        // key added to the SQL alone would make the comparison below fail.
        val _foreignKeysPublications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPublications: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected description; TableInfo equality covers columns, foreign keys and indices
        // together.
        val _infoPublications: TableInfo = TableInfo("publications", _columnsPublications,
            _foreignKeysPublications, _indicesPublications)
        // Reads the live table from the open connection, so the check sees exactly what earlier
        // versions and migrations produced.
        val _existingPublications: TableInfo = TableInfo.read(connection, "publications")
        // Example: a device whose `publications` table lacks `publisherid` reads back 36 columns,
        // equality fails, and the result names the table, its model class and prints both the
        // Expected and Found descriptions for diagnosis.
        if (!_infoPublications.equals(_existingPublications)) {
          return RoomOpenHelper.ValidationResult(false,
              "publications(com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto).\n Expected:\n${_infoPublications}\n Found:\n${_existingPublications}")
        }
        // Eleven columns; here displayName, slug and displayNameLang are NOT NULL, unlike the
        // same-named columns of `publications`, so the two maps cannot be copied into each other.
        val _columnsPublicationCategory: MutableMap<String, TableInfo.Column> = HashMap(11)
        _columnsPublicationCategory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("displayName", TableInfo.Column("displayName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("iso", TableInfo.Column("iso", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("publicationsCount", TableInfo.Column("publicationsCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("titlePublicationCid",
            TableInfo.Column("titlePublicationCid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("isCountry", TableInfo.Column("isCountry", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("displayNameLang", TableInfo.Column("displayNameLang",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategory.put("categoryType", TableInfo.Column("categoryType", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPublicationCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPublicationCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPublicationCategory: TableInfo = TableInfo("publication_category",
            _columnsPublicationCategory, _foreignKeysPublicationCategory,
            _indicesPublicationCategory)
        val _existingPublicationCategory: TableInfo =
            TableInfo.read(connection, "publication_category")
        if (!_infoPublicationCategory.equals(_existingPublicationCategory)) {
          return RoomOpenHelper.ValidationResult(false,
              "publication_category(com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto).\n Expected:\n${_infoPublicationCategory}\n Found:\n${_existingPublicationCategory}")
        }
        // Four columns with `cid` as the key; date, width and height may be null, matching the
        // CREATE statement.
        val _columnsRecentlyRead: MutableMap<String, TableInfo.Column> = HashMap(4)
        _columnsRecentlyRead.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyRead.put("date", TableInfo.Column("date", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyRead.put("width", TableInfo.Column("width", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyRead.put("height", TableInfo.Column("height", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecentlyRead: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentlyRead: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentlyRead: TableInfo = TableInfo("recently_read", _columnsRecentlyRead,
            _foreignKeysRecentlyRead, _indicesRecentlyRead)
        val _existingRecentlyRead: TableInfo = TableInfo.read(connection, "recently_read")
        if (!_infoRecentlyRead.equals(_existingRecentlyRead)) {
          return RoomOpenHelper.ValidationResult(false,
              "recently_read(com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto).\n Expected:\n${_infoRecentlyRead}\n Found:\n${_existingRecentlyRead}")
        }
        // Two key columns numbered 1 and 2 in the order given in PRIMARY KEY(`publicationId`,
        // `categoryId`); swapping the numbers makes this table fail validation.
        val _columnsPublicationCategoryCrossRef: MutableMap<String, TableInfo.Column> = HashMap(2)
        // The key positions below must follow the order in the PRIMARY KEY clause.
        _columnsPublicationCategoryCrossRef.put("publicationId", TableInfo.Column("publicationId",
            "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPublicationCategoryCrossRef.put("categoryId", TableInfo.Column("categoryId",
            "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        // Both foreign keys are declared, with their target table, on-delete and on-update actions
        // and column lists, because the live table reports them too and they must match exactly.
        val _foreignKeysPublicationCategoryCrossRef: MutableSet<TableInfo.ForeignKey> =
            HashSet(2)
        _foreignKeysPublicationCategoryCrossRef.add(TableInfo.ForeignKey("publications",
            "NO ACTION", "NO ACTION", listOf("publicationId"), listOf("id")))
        _foreignKeysPublicationCategoryCrossRef.add(TableInfo.ForeignKey("publication_category",
            "NO ACTION", "NO ACTION", listOf("categoryId"), listOf("id")))
        val _indicesPublicationCategoryCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPublicationCategoryCrossRef: TableInfo =
            TableInfo("publication_category_cross_ref", _columnsPublicationCategoryCrossRef,
            _foreignKeysPublicationCategoryCrossRef, _indicesPublicationCategoryCrossRef)
        val _existingPublicationCategoryCrossRef: TableInfo =
            TableInfo.read(connection, "publication_category_cross_ref")
        if (!_infoPublicationCategoryCrossRef.equals(_existingPublicationCategoryCrossRef)) {
          return RoomOpenHelper.ValidationResult(false,
              "publication_category_cross_ref(com.lanvinix.pressreader.android.data.database.model.publication.PublicationCategoryCrossRefLocalDto).\n Expected:\n${_infoPublicationCategoryCrossRef}\n Found:\n${_existingPublicationCategoryCrossRef}")
        }
        // 28 columns; of these only thumbnailUrl, issuedate, the image-colour, language, name and
        // image columns of the newspaper group and the two price columns are nullable.
        val _columnsIssues: MutableMap<String, TableInfo.Column> = HashMap(28)
        _columnsIssues.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("isMyNewspaper", TableInfo.Column("isMyNewspaper", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("maxBackIssues", TableInfo.Column("maxBackIssues", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("pagesCount", TableInfo.Column("pagesCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("categorycategoryId", TableInfo.Column("categorycategoryId", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("categoryname", TableInfo.Column("categoryname", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("categorytype", TableInfo.Column("categorytype", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("issueid", TableInfo.Column("issueid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("issueversion", TableInfo.Column("issueversion", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("issuecid", TableInfo.Column("issuecid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("issuekey", TableInfo.Column("issuekey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("issuedateDisplayName", TableInfo.Column("issuedateDisplayName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // issuedate is one of the few nullable issue columns; its notNull flag must stay false
        // unless the CREATE statement gains NOT NULL.
        _columnsIssues.put("issuedate", TableInfo.Column("issuedate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("issueprofileId", TableInfo.Column("issueprofileId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspaperculture", TableInfo.Column("newspaperculture", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspaperenableSmart", TableInfo.Column("newspaperenableSmart",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspaperimageBackgroundColor",
            TableInfo.Column("newspaperimageBackgroundColor", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspaperisoLanguage", TableInfo.Column("newspaperisoLanguage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspapername", TableInfo.Column("newspapername", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspapercolorImage", TableInfo.Column("newspapercolorImage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("newspaperwhiteImage", TableInfo.Column("newspaperwhiteImage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("subscriptionsInfobasicPrice",
            TableInfo.Column("subscriptionsInfobasicPrice", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("subscriptionsInfoisFreeContent",
            TableInfo.Column("subscriptionsInfoisFreeContent", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("subscriptionsInforequiredAuthenticatedUser",
            TableInfo.Column("subscriptionsInforequiredAuthenticatedUser", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("subscriptionsInfosingleIssuePrice",
            TableInfo.Column("subscriptionsInfosingleIssuePrice", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("slugscountry", TableInfo.Column("slugscountry", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIssues.put("slugsnewspaper", TableInfo.Column("slugsnewspaper", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIssues: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIssues: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIssues: TableInfo = TableInfo("issues", _columnsIssues, _foreignKeysIssues,
            _indicesIssues)
        val _existingIssues: TableInfo = TableInfo.read(connection, "issues")
        if (!_infoIssues.equals(_existingIssues)) {
          return RoomOpenHelper.ValidationResult(false,
              "issues(com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto).\n Expected:\n${_infoIssues}\n Found:\n${_existingIssues}")
        }
        // One column, which is also the whole primary key.
        val _columnsPublicationsFavorite: MutableMap<String, TableInfo.Column> = HashMap(1)
        _columnsPublicationsFavorite.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPublicationsFavorite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPublicationsFavorite: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPublicationsFavorite: TableInfo = TableInfo("publications_favorite",
            _columnsPublicationsFavorite, _foreignKeysPublicationsFavorite,
            _indicesPublicationsFavorite)
        val _existingPublicationsFavorite: TableInfo =
            TableInfo.read(connection, "publications_favorite")
        if (!_infoPublicationsFavorite.equals(_existingPublicationsFavorite)) {
          return RoomOpenHelper.ValidationResult(false,
              "publications_favorite(com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto).\n Expected:\n${_infoPublicationsFavorite}\n Found:\n${_existingPublicationsFavorite}")
        }
        // Two columns: `cid` is the key and `order` must be non-null for every row.
        val _columnsPublicationsRecommended: MutableMap<String, TableInfo.Column> = HashMap(2)
        _columnsPublicationsRecommended.put("cid", TableInfo.Column("cid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The key here is the plain name; quoting is only needed in SQL text.
        _columnsPublicationsRecommended.put("order", TableInfo.Column("order", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPublicationsRecommended: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPublicationsRecommended: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPublicationsRecommended: TableInfo = TableInfo("publications_recommended",
            _columnsPublicationsRecommended, _foreignKeysPublicationsRecommended,
            _indicesPublicationsRecommended)
        val _existingPublicationsRecommended: TableInfo =
            TableInfo.read(connection, "publications_recommended")
        if (!_infoPublicationsRecommended.equals(_existingPublicationsRecommended)) {
          return RoomOpenHelper.ValidationResult(false,
              "publications_recommended(com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto).\n Expected:\n${_infoPublicationsRecommended}\n Found:\n${_existingPublicationsRecommended}")
        }
        // Reached only when all seven tables match; a database with an extra, unlisted table still
        // passes, because only these seven are read.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "f5cd8bcab1cc364a76a6062e4b6c0768", "5ff97c2aacc68ed2073ced99766bb4f7")
    // A null config.name gives an in-memory database; otherwise the name is the database file the
    // factory opens.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false)
    // Creating the helper does not open the file yet; tables are created, migrated or validated on
    // first access through the helper.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Lists the tables whose writes trigger refresh of observed queries; a new table must be added
   * here or queries on it are never notified of changes.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // The names must match the CREATE statements exactly; the tracker uses them to follow changes
    // table by table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "publications",
        "publication_category", "recently_read", "publication_category_cross_ref", "issues",
        "publications_favorite", "publications_recommended")
  }

  /**
   * Maps each DAO to the type converters it needs; every list is empty, so none of these DAOs
   * needs a converter supplied at build time.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(PublicationDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CategoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(IssueDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FavoriteDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(RecentlyReadDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(RecommendedDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Empty: no auto-migration needs a spec class, so none has to be passed to the builder.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations; moving an existing database up to version 5 depends on
   * migrations added through the builder or on the builder's destructive fallback, which goes
   * through dropAllTables and createAllTables.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }
}
