package dalvilin.sports.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.R
import dalvilin.sports.databinding.FragmentRowsBinding
import dalvilin.sports.databinding.ListItemRowBinding
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** One row of three texts: left, center, right. A header row shows its center text in bold. */
class Row(val left: String?, val center: String?, val right: String?, val header: Boolean = false)

/** A list of rows loaded from the backend: the base of the team stats, plays and lineups pages. */
abstract class RowsFragment : Fragment() {
    private var _binding: FragmentRowsBinding? = null
    private val adapter = RowsAdapter()

    /** Shown when the backend has no rows. */
    @get:StringRes
    protected abstract val emptyText: Int

    protected val gamesService: GamesService
        get() = RestClient.getRetrofit(requireContext()).create(GamesService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRowsBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        _binding = binding
        return binding.root
    }

    /** Loads the call and shows the rows made from its answer; a 404 counts as no rows. */
    protected fun <T> load(call: Call<T>, rows: (T) -> List<Row>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // The answer may arrive after the view is gone, when rows can't be made.
                if (_binding == null) return
                val body = response.body()
                show(if (body != null) rows(body) else emptyList(),
                    if (response.isSuccessful || response.code() == 404) emptyText else R.string.error_loading)
            }

            override fun onFailure(call: Call<T>, t: Throwable) = show(emptyList(), R.string.error_loading)
        })
    }

    private fun show(rows: List<Row>, @StringRes empty: Int) {
        val binding = _binding ?: return
        binding.progressBar.hide()
        binding.tvEmpty.setText(empty)
        binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        adapter.rows = rows
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view; unhooking it lets the old list go.
        _binding?.recyclerView?.adapter = null
        _binding = null
    }

    private class RowsAdapter : RecyclerView.Adapter<RowsAdapter.Holder>() {
        var rows = emptyList<Row>()

        class Holder(val binding: ListItemRowBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            holder.binding.tvLeft.text = row.left
            holder.binding.tvCenter.text = row.center
            holder.binding.tvRight.text = row.right
            holder.binding.tvCenter.setTypeface(null, if (row.header) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
