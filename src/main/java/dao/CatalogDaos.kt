package dao

import androidx.room.Dao

// The catalog database's DAOs (com.lanvinix.pressreader.android.data.database.CatalogDatabase):
// one a table group, none of them needing a type converter.

/** Publications and their category links. */
@Dao
interface PublicationDao

/** Publication categories. */
@Dao
interface CategoryDao

/** Issues of the catalog. */
@Dao
interface IssueDao

/** Publications the user marked as favorite. */
@Dao
interface FavoriteDao

/** Publications the user read lately. */
@Dao
interface RecentlyReadDao

/** Recommended publications, in their order. */
@Dao
interface RecommendedDao
