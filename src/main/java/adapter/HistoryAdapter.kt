package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.mm.app_real.model.ResultHistoryModel
import com.mm.scan.R
import java.io.File

class HistoryAdapter(
    private val list: ArrayList<ResultHistoryModel>,
    private val deleteListener: DeleteListener,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<HistoryAdapter.Holder>() {

    interface DeleteListener {
        fun delete(i: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(item: ResultHistoryModel)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivThumb: ImageView = view.findViewById(R.id.iv_thumb)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvDesc: TextView = view.findViewById(R.id.tv_desc)
        val tvDelete: View = view.findViewById(R.id.tv_delete)
    }

    fun remove(item: ResultHistoryModel) {
        val index = list.indexOf(item)
        if (index >= 0) {
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.ivThumb.load(File(item.filePath))
        holder.tvTitle.text = item.title
        holder.tvDesc.text = item.desc
        holder.tvDelete.setOnClickListener { deleteListener.delete(holder.bindingAdapterPosition) }
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(item) }
    }
}
